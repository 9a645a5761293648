/*
 * Lets Unity hand over event properties as a JSON object string.
 */
package com.game.tapsdkunity;

public interface IDynamicProperties
{
    String GetProperties();
}
