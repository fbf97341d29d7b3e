/*
 * Shows the privacy agreement layout under a titled navigation bar with both bar buttons enabled;
 * no views or listeners are wired.
 */
package com.melriza.gggjj.Activity;

import com.melriza.gggjj.Common.Base.BaseActivity;
import com.melriza.gggjj.R;

public class YsXieyiActivity extends BaseActivity {


	@Override
	protected int getLayout() {
		return  R.layout.layout_ysxieyi;
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void initParams() {
		// 显示导航左侧按钮
		showBackwardView(true);
		// 设置导航右侧按钮背景及监听
		showForwardView(true);
		// 设置导航标题文字
		setTitle("用户隐私协议");
	}



	}
