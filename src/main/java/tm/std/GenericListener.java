package tm.std;

/**
  This interface is used to notify objects about an GenericEvent that has
  been processed by the source-object.
*/
public interface GenericListener {

	/** 
	  This method is invoked by the source-object to notify the listening 
	  objects about an GenericEvent that has been processed. 
	*/
	public void eventOccured( GenericEvent gE );

}
