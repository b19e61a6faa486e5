/*
 * Reads the library's annotations by reflection, so a screen can declare its layout, title bar,
 * permissions, init hook, loading dialog and view bindings. Class lookups turn an annotation into
 * a config, a layout id, a permission list or a new instance, and give a default, null or 0 when
 * the annotation is absent. The bind methods walk an object's declared fields, resolve each
 * annotated null field to a view id, and fill it from an Activity, a Dialog or a given root view,
 * adding a click listener where asked.
 */
package com.valnedor.liblibrary.anotate;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.valnedor.liblibrary.R;
import com.valnedor.liblibrary.ui.act.ActivityCommentInit;
import com.valnedor.liblibrary.ui.loading.LibLoadingDialogView;
import com.valnedor.liblibrary.ui.loading.LoadingDialogView;
import com.valnedor.liblibrary.ui.permission.LibPermissionView;
import com.valnedor.liblibrary.ui.permission.PermissonView;
import com.valnedor.liblibrary.ui.widget.action.ActionConfig;
import com.valnedor.liblibrary.utils.ResourceUtils;

import java.lang.reflect.Field;

/**
 * 注解获取帮助类
 */
public class AnotateHelper {

	/**
	 * 获取标题栏部分信息
	 * @param clz
	 * @return
	 */
	public static ActionConfig getActionConfig(Class<?> clz){
		ActionConfig actionConfig=new ActionConfig();
		BindAction bindAction=clz.getAnnotation(BindAction.class);
		if(bindAction==null){
			// Without the annotation, only actionNead is set to false; every other field keeps
			// whatever ActionConfig starts with.
			actionConfig.actionNead=false;
		}else {
			actionConfig.actionNead=bindAction.actionNead();
			// A zero value means unset, so the library's white background, back icon and black
			// title color are used instead; the right-side text, color and image are passed
			// through as given, zero included.
			actionConfig.actionBackground=bindAction.actionBackground()==0? R.color.lib_white:bindAction.actionBackground();
			actionConfig.actionBackImage=bindAction.actionBackImage()==0?R.drawable.ic_lib_back:bindAction.actionBackImage();
			actionConfig.actionTitle=bindAction.actionTitle();
			actionConfig.actionTitleColor=bindAction.actionTitleColor()==0?R.color.lib_black:bindAction.actionTitleColor();
			actionConfig.actionRightTxt=bindAction.actionRightTxt();
			actionConfig.actionRightTxtColor=bindAction.actionRightTxtColor();
			actionConfig.actionRightImage=bindAction.actionRightImage();
		}
		return actionConfig;
	}
	/**
	 * 获取activity的layoutId
	 * @param clz
	 * @return
	 */
	public static int getLayoutId(Class<?> clz){
		BindLayout bindLayout= clz.getAnnotation(BindLayout.class);
		if(bindLayout!=null){
			return bindLayout.value();
		}
		// A return of 0 means the class has no layout annotation.
		return 0;
	}
	/**
	 * 获取activity的layoutId
	 * @param object
	 * @return
	 */
	public static int getLayoutId(Object object){
		return getLayoutId(object.getClass());
	}
	public static String[] getPermissionMenifest(Class<?>clz){
		BindPermissionManifest bindPermissions=clz.getAnnotation(BindPermissionManifest.class);
		if(bindPermissions==null){
			return null;
		}else{
			return bindPermissions.value();
		}
	}
	public static ActivityCommentInit getActivityInit(Class<?>clz){
		ActivityCommentInit init=null;
		try {
			BindActivityInit bindPermission=clz.getAnnotation(BindActivityInit.class);
			if(bindPermission!=null){
				// newInstance needs an accessible no-argument constructor; any failure is printed,
				// and null is returned.
				init=bindPermission.value().newInstance();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return init;
	}
	public static PermissonView getPermissionView(Class<?>clz){
		PermissonView permissonView=null;
		try {
			BindPermission bindPermission=clz.getAnnotation(BindPermission.class);
			if(bindPermission!=null){
				permissonView=bindPermission.value().newInstance();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
        // Falls back to LibPermissionView when the annotation is absent or creating the instance
        // fails; getLoadingView does the same with LibLoadingDialogView.
        return permissonView==null? new LibPermissionView():permissonView;
	}
	public static LoadingDialogView getLoadingView(Class<?>clz){
		LoadingDialogView loadingDialogView=null;
		try {
			BindLoading bindPermission=clz.getAnnotation(BindLoading.class);
			if(bindPermission!=null){
				loadingDialogView=bindPermission.value().newInstance();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return loadingDialogView==null? new LibLoadingDialogView():loadingDialogView;
	}
	public static void bindView(Object obj){
		try {
			// getDeclaredFields covers only fields declared on the runtime class, not inherited
			// ones, and because the try wraps the loop, one exception ends binding for all
			// remaining fields.
			for(Field filed:obj.getClass().getDeclaredFields()){
				BindView bindView=filed.getAnnotation(BindView.class);
				if(bindView!=null){
					filed.setAccessible(true);
					// Fields that already hold a value are kept. An id of 0 falls back to
					// ResourceUtils.getId with the field name, and a field that still resolves to
					// 0 is skipped.
					if(filed.get(obj)==null){
						int layoutId=bindView.value();
						if(layoutId==0){
							layoutId=ResourceUtils.getId(filed.getName());
						}
						if(layoutId==0){
							continue;
						}
						if(obj instanceof Activity){
							filed.set(obj,((Activity)obj).findViewById(layoutId));
						}
						if(obj instanceof Dialog){
							filed.set(obj,((Dialog)obj).findViewById(layoutId));
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public static void bindClick(Object obj,View.OnClickListener onClickListener){
		try {
			for(Field filed:obj.getClass().getDeclaredFields()){
				BindClick bindClick=filed.getAnnotation(BindClick.class);
				if(bindClick!=null){
					filed.setAccessible(true);
					Object object=filed.get(obj);
					if(object==null){
						// Null fields are resolved only for an Activity; on other objects, only
						// fields that already hold a View get the listener.
						if(obj instanceof Activity){
							int idid=bindClick.value();
							if(idid==0){
								idid=ResourceUtils.getId(filed.getName());
							}
							if(idid==0){
								continue;
							}
							View view=((Activity)obj).findViewById(idid);
							view.setOnClickListener(onClickListener);
							filed.set(obj,view);
						}
					}else {
						if(object instanceof View){
							((View)object).setOnClickListener(onClickListener);
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			Log.d("bindClick","faild");
		}
	}
	public static void bindView(Object obj, View view){
		try {
			for(Field filed:obj.getClass().getDeclaredFields()){
				BindView bindView=filed.getAnnotation(BindView.class);
				if(bindView!=null){
					filed.setAccessible(true);
					if(filed.get(obj)==null){
						int layoutId=bindView.value();
						if(layoutId==0){
							layoutId=ResourceUtils.getId(filed.getName());
						}
						if(layoutId==0){
							continue;
						}
						filed.set(obj,view.findViewById(layoutId));
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
