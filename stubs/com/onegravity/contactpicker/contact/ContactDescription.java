// Stand-in for the contact picker library, which no registry here serves: the option that the app passes.
package com.onegravity.contactpicker.contact;

public enum ContactDescription {
    ADDRESS
}
