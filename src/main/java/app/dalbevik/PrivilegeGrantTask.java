/*
 * Main-thread task for 1009 subtype 2. It records the order named by text with state 1 and, if the
 * database then reports it paid, calls reqPrivilege(2) on the game adapter. Any exception is
 * logged and dropped.
 */
package app.dalbevik;

import android.util.Log;

import app.db.DbAdapter;

public class PrivilegeGrantTask implements Runnable
{
	public final DalbeVikProvider provider;
	public final String text;
	
	public PrivilegeGrantTask(DalbeVikProvider px, String data) {
		this.provider = px;
		this.text = data;
	}
	
	public void run() {
		try 
		{
			DbAdapter db = DbAdapter.getInstance(DalbeVikProvider.getService());
			db.updateOrInsertOrder(this.text, 1);
			if (db.isOrderPaid(this.text))
				DalbeVikProvider.getService().mConnection.getGameAdapter().reqPrivilege(2, this.text);
		} catch (Exception e) {
			Log.e("DalbeVikProvider", "Exception", e);
		}
	}

}
