// Stand-in for br.ufsc.bridge.mapper.DataMapper (the maker's mapping library, served by no registry): the MapStruct mapper contract.
package br.ufsc.bridge.mapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a source S to a target T. MapStruct implements toTarget(S); the list form maps each element
 * through it unless the mapper declares its own.
 */
public interface DataMapper<S, T> {

	T toTarget(S source);

	default List<T> toTarget(List<S> sourceList) {
		if (sourceList == null) {
			return null;
		}
		List<T> list = new ArrayList<>(sourceList.size());
		for (S source : sourceList) {
			list.add(toTarget(source));
		}
		return list;
	}
}
