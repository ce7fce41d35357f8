/*
 * Declares an empty class with no members; it does not extend TrustServiceProvider.
 */
package com.brineza.middleware.toolkit.trustService;

public class TrustServiceProviderV1
{
}
