/*
 * Empty common supertype that each class in this package extends.
 */
package com.brirelor.controls.db.crm.projectv2.entities;

public class BaseEntity {
}
