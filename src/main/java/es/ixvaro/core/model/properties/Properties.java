package es.ixvaro.core.model.properties;

/**
 * Base type that PropertiesDeserializer resolves to a concrete subclass.
 */
public class Properties {

    //Parent class for all properties classes

}
