/*
 * Collects report definitions for every project of the configured company. A JSON project listing
 * is read record by record, and each record submits a ProjectMetadataFetcher to a thread pool,
 * passing this collector, whose accept stores definitions. collectProjects then polls until as
 * many tasks have completed or failed as were submitted. After that it either throws one combined
 * error or forwards all definitions to the sink, grouped by project in listing order. The lists
 * and maps are shared between the listing thread and pool threads; onRecord, onTaskError and
 * accept synchronize on this instance.
 */
package BelmeVan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ProjectCollector implements ReportMetadataSource, RecordListener, TaskListener {

  private final ReportMetadataSource sink; 
  private final ReportProvider provider;
  private int pending = 0;
  /**
   * completed is atomic because onTaskComplete is not synchronized; pending grows only in
   * onRecord.
   */
  private AtomicInteger completed;
  private final TaskPool threadPool;
  private List<Exception> errors = new ArrayList<>();
  private List<String> ids = new ArrayList<>();
  private HashMap<String, List<String>> childIdsById = new HashMap<>();
  private HashMap<String, ReportDefinition> assetsById = new HashMap<>();

  public ProjectCollector(ReportProvider provider, ReportMetadataSource sink) {
    this.provider = provider;
    this.sink = sink;
    // The pool size comes from the MaxThreads setting, or 5 if it is unset.
    int maxThreads = provider.getSettings().getInt("MaxThreads", 5);
    this.threadPool = new TaskPool(this, maxThreads);
    this.completed = new AtomicInteger(0);
  }

  public void collectProjects() throws ReportException {
    String url = ConfigUtil.format("https://analytics.adobe.io/api/{0}/projects", AnalyticsRequests.getCompanyId(this.provider.getSettings())); 
    HttpRequest request = AnalyticsRequests.createRequest(this.provider.getSettings(), url, true);
    JsonRecordReader rs = new JsonRecordReader();
    rs.setRootPath("/json");
    rs.setListener(this);
    RequestExecutor runner = new RequestExecutor(request, rs);
    runner.setResponseHandler(new ResponseHandler());
    runner.execute();
    
    // wait until every submitted project task has finished or failed
    while (this.completed.get() < this.pending) {
      try {
        Thread.sleep(100);
      } catch (Exception ex) {
        ErrorLog.log(ex);
      }
    }
    // If every error carries status 401, 403 or 404, the combined error is marked not retryable;
    // any other error produces a plain one. Each error message takes its own line.
    if (errors.size() > 0) {
      boolean onlyAuthErrors = true;
      StringBuilder sb = new StringBuilder();
      for (Exception e : errors) {
        if (!isSkippableError(e)) {
          onlyAuthErrors = false;
        }
        sb.append(ConfigUtil.describe(e)).append("\n");
      }
      if (onlyAuthErrors) {
        throw ReportErrorFactory
                .wrap((Throwable) ReportErrorFactory.create(0, 
                ErrorCategory.METADATA, sb.toString())
                ).setRetryable(false);
      }
      throw ReportErrorFactory.create(0, 
              ErrorCategory.METADATA, sb.toString()
      );
    }
    // Output follows listing order; a project with no definitions contributes nothing.
    for (String pid : ids) {
      for (String assetId: childIdsById.get(pid)) {
        this.sink.accept(this.assetsById.get(assetId));
      }
    }
  }

  @Override
  public synchronized void onRecord(DataRow obj) throws ReportException {
    String id = obj.getAttributes().get("id");
    String type = obj.getAttributes().get("type");
    ids.add(id);
    // The empty child list must exist before the task is submitted, because accept appends to it
    // by project id.
    childIdsById.put(id, new ArrayList<>()); 
    this.threadPool.submit(
            new ProjectMetadataFetcher(id,
                    type, this.provider, 
                    this
            )
    );
    this.pending++;
  }

  @Override
  public void onStart(Marker marker) {}

  @Override
  public void onFinish(Marker marker) {}

  @Override
  public void onCancel(Marker marker) {}

  @Override
  public void onTaskStart(Marker marker, NamedTask task) {}

  @Override
  public void onTaskComplete(Marker marker, NamedTask task) {
    this.completed.getAndIncrement(); 
  }

  @Override
  public synchronized void onTaskError(Marker marker, NamedTask task, Exception e) {
    this.errors.add(e);
    this.completed.getAndIncrement();
  }

  @Override
  public void onMessage(String taskName) {}

  private boolean isSkippableError(Exception e) {
    // Exceptions that are not ReportExceptions get an empty code, so they never count as
    // skippable.
    String code = e instanceof ReportException ? ReportErrorFactory.getStatusCode((ReportException) e) : "";
    return ConfigUtil.matches(code, "401")
            || ConfigUtil.matches(code, "403")
            || ConfigUtil.matches(code, "404");
  }

  @Override
  public synchronized void accept(ReportDefinition r) throws ReportException {
    String rsid = r.getId();
    // A definition whose project id was never listed has no child list, so this add throws.
    this.childIdsById.get(r.getProjectId()).add(rsid); 
    this.assetsById.put(rsid, r);
  }
}
