/*
 * Property-less class used as the type of Header's attributes field.
 */
package com.milera

class HeaderAttributes {
}
