/*
 * Declares an empty type with no fields or methods of its own.
 */
package fr.brarator.tenant.model;

public class AntennaModel {
}
