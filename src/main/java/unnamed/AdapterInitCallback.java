/*
 * Receives an adapter's initialization outcome: failure is only logged, and success hands the
 * stored context, request data and error info to an AdapterInitTask run on the owner's executor.
 */
package unnamed;

public final class AdapterInitCallback implements InitializationListener {
  public final AdapterModule owner;
  public final AppContext context;
  public final RequestData store;
  public final ErrorInfo errorInfo;

  public AdapterInitCallback(
      AdapterModule owner, AppContext context, RequestData store, ErrorInfo errorInfo) {
    this.owner = owner;
    this.context = context;
    this.store = store;
    this.errorInfo = errorInfo;
  }

  @Override
  public final void onInitializationFailed(int error) {
    // The int error code is not logged; String.valueOf turns a null message into the text null
    // instead of throwing.
    Logger.info(
        new StringBuilder(34 + String.valueOf(errorInfo.message).length())
            .append("Fail to initialize adapter ")
            .append(errorInfo.message).toString());
  }

  @Override
  public final void onInitializationSucceeded() {
    AdapterModule.getExecutor(owner).execute(new AdapterInitTask(this,this.context, this.store,this.errorInfo));
  }
}
