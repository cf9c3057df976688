/*
 * Clears or resets the session's credential store. When the target is CREDENTIALS, it also resets
 * every service connection in the connection list. It then returns a select result with code 0.
 */
package BelmeVan;

public class ResetCredentialsCommand extends BaseOperation
{
@Override
public ScriptObject execute() throws Exception {
    final ResetSettings settings = statement.getResetSettings();
    final CredentialStore credentials = ((ReportRequest) session).getCredentialStore();

    if (credentials != null) {
        // Clear wins when both flags are set; without a credential store this step is skipped.
        if (settings.isClear()) {
            credentials.clear();
        } else if (settings.isReset()) {
            credentials.reset();
        }
    }
    if (ConfigUtil.isEqual(settings.getTarget(), "CREDENTIALS")) {    // reset every connection object
        for (
            ConnectionNode node = getFirstConnection();
                (node != null);
                node = node.getNext()
        ) {
            if (node instanceof ServiceConnection) {
                try {
                    ((ServiceConnection) node).reset();    // reset
                    // An OAuth store is reset again after each connection reset.
                    if (credentials != null) {
                        if (credentials instanceof OAuthCredentialStore) {
                            credentials.reset();
                        }
                    }
                } catch (final Exception exc) {
                    environment.log(2, LogCategory.COMMAND,
                        Messages.format("Parameter: {0}", new Object[]{"ResetOAuth failed. Error:" + ConfigUtil.getErrorMessage(exc)}));
                }
            }
        }
    }
    return new SelectQuery(environment, null).setResultCode(0).build();
}
}
