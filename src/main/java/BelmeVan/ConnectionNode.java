package BelmeVan;

/** A connection in the chain of the connections a driver opened. */
public class ConnectionNode
{
	private ConnectionNode next;

	/** The connection opened before this one, or null. */
	public ConnectionNode getNext()
	{
		return next;
	}

	public void setNext(ConnectionNode next)
	{
		this.next = next;
	}
}
