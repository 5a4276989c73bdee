/*
 * Serializable base, so beans such as DDModuleBean can be stored in Bundles with putSerializable.
 */
package com.alsavo.commons.bean;

import java.io.Serializable;

public class DDBaseBean implements Serializable {
}
