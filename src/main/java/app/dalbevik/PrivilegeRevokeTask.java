/*
 * Main-thread task for 1009 subtype 3. It records the order named by text with state 2 and, if the
 * database reports it unpaid, calls reqPrivilege(3) on the game adapter. Any exception is logged
 * and dropped.
 */
package app.dalbevik;

import android.util.Log;

import app.db.DbAdapter;

public class PrivilegeRevokeTask implements Runnable
{
	public final DalbeVikProvider provider;
	public final String text;
	
	public PrivilegeRevokeTask(DalbeVikProvider px, String data) {
		this.provider = px;
		this.text = data;
	}
	
	public void run() {
		try 
		{
			DbAdapter db = DbAdapter.getInstance(DalbeVikProvider.getService());
			db.updateOrInsertOrder(this.text, 2);
			if (!db.isOrderPaid(this.text))
				DalbeVikProvider.getService().mConnection.getGameAdapter().reqPrivilege(3, this.text);
		} catch (Exception e) {
			Log.e("DalbeVikProvider", "Exception", e);
		}
		
	}

}
