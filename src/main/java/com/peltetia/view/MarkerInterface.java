package com.peltetia.view;

/** 
 * 标记接口 
 * 
 */
interface MarkerInterface {
}
