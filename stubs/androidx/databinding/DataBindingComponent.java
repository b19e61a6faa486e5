// Stand-in for androidx.databinding.DataBindingComponent, which the data binding compiler generates per app (no registry serves it): empty, as no module declares binding adapters that need a component.
package androidx.databinding;

public interface DataBindingComponent {
}
