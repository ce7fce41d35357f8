/*
 * Declares an empty abstract base type with no members.
 */
package com.brineza.middleware.toolkit.trustService;

public abstract class TrustServiceProvider 
{
}
