// Stand-in for the data binding runtime's androidx.databinding.DataBindingComponent (not served):
// what bindings are handed for binding adapters; the project's layouts use none, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
