// Stand-in for the application container's DWServiceContext, which no registry serves: the
// current thread's context, whose request header the caller fills.
package com.drarenor.app.service;

import java.util.HashMap;
import java.util.Map;

public class DWServiceContext {

    private static final ThreadLocal<DWServiceContext> CONTEXT = ThreadLocal.withInitial(DWServiceContext::new);

    private final Map<String, Object> requestHeader = new HashMap<>();

    public static DWServiceContext getContext() {
        return CONTEXT.get();
    }

    public Map<String, Object> getRequestHeader() {
        return requestHeader;
    }
}
