/*
 * Shows a square image dialog. Tapping the image closes it and opens FgCsOnlineEditActivity for a
 * result, passing the serverCode given at construction inside a map. onCreate sets the window size
 * from one dimension resource scaled by FGFixHelper.
 */
package com.fg.platform.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fg.platform.activity.FgCsOnlineEditActivity;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixHelper;

import java.util.HashMap;

public class FGCsOnlineEmptyDialog extends FGBaseDialog {

	ImageView fg_empty;

	/**
	 * Assigned only after the base constructor has already run onCreate, so it is read in the
	 * click handler, not in onCreate.
	 */
	private String serverCode;
	public FGCsOnlineEmptyDialog(Context context,String serverCode) {
		super(context);
		this.serverCode = serverCode;
	}

	@Override
	public View onCreateView() {
		return View.inflate(context, ResLoader.getLayout(context, "fg_cs_online_empty_dialog"), null);
	}

	@Override
	public void onCreate() {

		WindowManager.LayoutParams params =          dialog.getWindow().getAttributes();
		// Width and height both come from fg_inner_height scaled by getFixWidth, which makes the
		// window square.
		params.width= (int)FGFixHelper.getFixWidth(this.context, (ResLoader.getDimension(this.context, "fg_inner_height")));
		params.height= (int)FGFixHelper.getFixWidth(this.context, (ResLoader.getDimension(this.context, "fg_inner_height")));
		dialog.getWindow().setAttributes(params);
		fg_empty.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FGCsOnlineEmptyDialog.this.cancel();
				HashMap<String, String> map = new HashMap<>();
				map.put("serverCode",FGCsOnlineEmptyDialog.this.serverCode);
				Intent intent =new Intent(context, FgCsOnlineEditActivity.class);
				intent.putExtra("PROXY_INTENT_DATA",map);
				FGPluginActivityHelper.startActivityForResult(context, intent,0);
			}
		});
	}

}
