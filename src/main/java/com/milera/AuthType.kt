/*
 * Lists the three auth kinds; ConfigApiClient picks request headers by them.
 */
package com.milera

enum class AuthType {IAM, PINGFED, USER}
