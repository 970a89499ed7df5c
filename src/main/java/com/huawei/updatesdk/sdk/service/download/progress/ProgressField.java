/*
 * Marker annotation for fields, kept at runtime so it can be read reflectively.
 */
package com.huawei.updatesdk.sdk.service.download.progress;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ProgressField {}
