/*
 * Declares an empty class in the request package with no members.
 */
package app.net.request;

public class BlankRequest {}
