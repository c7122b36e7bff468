// A small working replacement for the androidx data binding runtime (androidx.databinding:databinding-runtime,
// which no registry here serves): the component handed to the generated bindings. The app declares no binding
// adapters that need instances, so the component has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
