// Stand-in for the 3-D Secure SDK's challenge screen customization (the app keeps the defaults).
package com.solretix.shared.userinterfaces

class UiCustomization
