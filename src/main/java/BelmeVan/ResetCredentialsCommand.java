package BelmeVan;

public class ResetCredentialsCommand extends BaseOperation
{
@Override
public ScriptObject execute() throws Exception {
    final ResetSettings sSettings = statement.getResetSettings();
    final CredentialStore cred1   = ((ReportRequest) session).getCredentialStore();

    if (cred1 != null) {
        if (sSettings.isClear()) {
            cred1.clear();
        } else if (sSettings.isReset()) {
            cred1.reset();
        }
    }
    if (ConfigUtil.isEqual(sSettings.getTarget(), "CREDENTIALS")) {    // reset every connection object
        for (
            ConnectionNode node = getFirstConnection();
                (node != null);
                node = node.getNext()
        ) {
            if (node instanceof ServiceConnection) {
                try {
                    ((ServiceConnection) node).reset();    // reset
                    if (cred1 != null) {
                        if (cred1 instanceof OAuthCredentialStore) {
                            cred1.reset();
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
