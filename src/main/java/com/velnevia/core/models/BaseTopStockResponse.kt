/*
 * Empty marker interface; it declares no members for implementers to provide.
 */
package com.velnevia.core.models

interface BaseTopStockResponse
