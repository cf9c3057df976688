package BelmeVan;

/**
 * A class to generate INSERT type queries.
 *
 */
public class InsertQuery extends AbstractQuery {

    {
        // Instance initializers run after the superclass constructor returns, so type is "INSERT"
        // only once super(...) has completed.
        type = "INSERT";
    }

    /** Create an insert type query with the given parent query. */
    public InsertQuery(ParentQuery pq) {
        super(pq);
    }

    /** Create an insert type query using the property settings held by the given property container.
     * @param cd the container holding query property settings.
     * @param pq the parent query object reference.
     */
    public InsertQuery(QueryProperties cd, ParentQuery pq) throws Exception {
        super(cd, pq);
    }


    /** Create a clone of this query.
     * @return the new query object reference.
     */
    @Override
    public Object clone() {
        // The clone starts with a null parent and takes its state from copyFrom.
        InsertQuery q = new InsertQuery(null);
        q.copyFrom(this);
        return q;
    }
}
