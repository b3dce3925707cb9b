/*
 * Empty class with no members, state or behaviour.
 */
package com.brinetor.mobile.wom.dialog;

public class PromptsComfirmDialog
{
}
