/*
 * A failure callback whose doException does nothing, so every error code it receives is dropped.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;

public class ExceptionIgnoringCallback implements FailtureCallback {
  private final HttpManager manager;

  public ExceptionIgnoringCallback(HttpManager manager) {
    this.manager = manager;
  }

  @Override
  public void doException(int errorCode) {
  }
}
