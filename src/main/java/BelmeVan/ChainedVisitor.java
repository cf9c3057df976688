/*
 * Runs two result visitors in turn over the same source. Each visitor receives the rows the
 * previous one produced, or the earlier rows when it produced none.
 */
package BelmeVan;

import java.util.ArrayList;
import java.util.List;

class ChainedVisitor implements ResultVisitor {

  private List<ResultVisitor> children = new ArrayList<ResultVisitor>();

  public ChainedVisitor(ResultVisitor v1, ResultVisitor v2) {
    children.add(v1);
    children.add(v2);
  }

  @Override
  public void visit(VisitContext v) throws Exception {

    if (children == null)
      return;
    
    DataRow[] res = null;

    VisitContext vTemp = new VisitContext(v.source, v.rows);

    for (ResultVisitor vis : children) {
      vis.visit(vTemp);
      if (vTemp.result != null) {
        res = vTemp.result;
        vTemp = new VisitContext(v.source, res);
      }else {
        vTemp = new VisitContext(v.source, vTemp.rows);
      }
    }

    // Holds the last non-null result from the chain, or null if no visitor produced one.
    v.result = res;
  }

}
