package com.renrizo.ims.dtos;

/**
 * Marker interface - only those classes should implement this interface who are used as Data Transfer Objects. It acts
 * as medium to transfer data across the layers of the App.
 *
 */
public interface DTO {

}
