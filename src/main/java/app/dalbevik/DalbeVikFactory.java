/*
 * Static shortcuts to the shared provider singleton; the service variant also records the service
 * that the provider's callbacks use.
 */
package app.dalbevik;

import com.lanberix.huabar.HuaLiaoService;

public class DalbeVikFactory
{

	public static DalbeVikProvider getProvider()
	{
		return DalbeVikProvider.getInstance();
	}
	
	public static DalbeVikProvider getProviderFor(HuaLiaoService service)
	{
		return DalbeVikProvider.attach(service);
	}
	
}
