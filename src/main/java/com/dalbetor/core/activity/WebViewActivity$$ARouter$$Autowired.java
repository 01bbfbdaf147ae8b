/*
 * Copies the launch intent's extras into the matching fields of a WebViewActivity. ARouter calls
 * inject when the activity asks for injection, which BaseActivity does in onCreate.
 */
package com.dalbetor.core.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * ARouter 自动注入
 */
public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        WebViewActivity substitute = (WebViewActivity) target;
        // A missing string extra gives null here, which replaces the field's empty-string default.
        substitute.url = substitute.getIntent().getStringExtra("url");
        substitute.title = substitute.getIntent().getStringExtra("title");
        substitute.description = substitute.getIntent().getStringExtra("description");
        substitute.thumbBmp = substitute.getIntent().getStringExtra("thumbBmp");
        substitute.userSign = substitute.getIntent().getStringExtra("userSign");
        // The boolean falls back to the field's own value, so an absent canShare keeps false.
        substitute.canShare = substitute.getIntent().getBooleanExtra("canShare", substitute.canShare);
    }

}
