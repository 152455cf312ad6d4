/*
 * Main-thread task that saves the RankInfo list parsed by handleRankList through DbAdapter, using
 * the statically attached service.
 */
package app.dalbevik;

import java.util.List;

import app.db.DbAdapter;

public class RankListUpdateTask implements Runnable
{
	public final DalbeVikProvider provider;
	public final List ranks;
	
	public RankListUpdateTask(DalbeVikProvider px, List data) 
	{
		this.provider = px;
		this.ranks = data;
	}
	
	public void run() 
	{
		// The provider posts a task even for an empty list, so the empty case is filtered here.
		if (this.ranks.size() > 0)
		{
			DbAdapter db = DbAdapter.getInstance(DalbeVikProvider.getService());
			db.saveHuabaForum(this.ranks);
		}
	}
}
