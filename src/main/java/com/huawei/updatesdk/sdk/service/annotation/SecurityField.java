package com.huawei.updatesdk.sdk.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * DataStructure中Json字段的安全等级标注<br>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SecurityField {
    
    /**
     * 
     * 安全等级<br>
     */
    SecurityLevel level();
}
