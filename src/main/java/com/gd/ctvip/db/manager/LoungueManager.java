/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.gd.ctvip.db.manager;

public class LoungueManager {
}
