// Stand-in for br.ufsc.bridge.querydsl.selection.SelectionConverter (the maker's QueryDSL helpers, served by no registry): turns a selected value into a field value.
package br.ufsc.bridge.querydsl.selection;

@FunctionalInterface
public interface SelectionConverter<S, V> {

	V convert(S value);
}
