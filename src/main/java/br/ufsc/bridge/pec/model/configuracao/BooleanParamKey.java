/*
 * Immutable key: the final id is set once by the generated constructor and read only through its
 * getter.
 */
package br.ufsc.bridge.pec.model.configuracao;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Key of a Boolean system setting, kept in tb_config_sistema under this id.
 */
@Getter
@RequiredArgsConstructor
public class BooleanParamKey {

	private final String id;
}
