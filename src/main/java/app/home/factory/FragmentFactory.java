/*
 * Builds the page fragment for a category. One fixed class id gets a recommendation fragment with
 * no arguments. Every other id gets a common fragment whose arguments bundle carries the class id
 * and the key.
 */
package app.home.factory;

import android.os.Bundle;

import app.util.AppLogger;

import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.main.home.fragment.CommonFragment;
import com.lanberix.huabar.new_version.main.home.fragment.RecommendFragment;

/**
 * fragment 工厂类，用来创建fragment（根据分类id创建推荐页或普通分类页）
 */
public class FragmentFactory
{

    public static BaseDataFragmentImpl createFragment( int classId, int id )
    {
        // Any other value falls through to the common fragment, including zero or negative ids.
        if( classId == 11110 )
        {
            return new RecommendFragment( );
        }
        CommonFragment homeFragment = new CommonFragment( );
        try
        {
            // If building or setting the arguments throws, the error is logged and the fragment is
            // still returned, possibly without arguments.
            Bundle fragmentBundle = new Bundle(3);
            fragmentBundle.putInt( "classId", classId );
            fragmentBundle.putInt( "key", id);
            homeFragment.setArguments( fragmentBundle );
        } catch( Exception e )
        {
            AppLogger.logError( "KEY_CLASS_ID", "创建Fragment出错" );
            e.printStackTrace( );
        }
        return homeFragment;
    }
}
