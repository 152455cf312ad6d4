// Stand-in for the app's back end: one servlet of the RegisterDemo1 stand-in (see BackendServer).
package backend;

/**
 * Answers one request. The result is a fastjson JSONObject/JSONArray (or any object fastjson writes),
 * a ready String, or a {@link Reply} for another status code or headers (e.g. hbstatus).
 * Runs while holding the {@link State} lock.
 */
@FunctionalInterface
public interface Servlet {
    Object handle(Req req) throws Exception;
}
