/*
 * Empty class with no fields or methods declared yet.
 */
package com.nordatec.cgoa.jpush;

public class PushService {
}
