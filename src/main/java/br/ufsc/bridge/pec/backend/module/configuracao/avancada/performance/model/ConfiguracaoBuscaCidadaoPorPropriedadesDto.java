/*
 * A mutable Lombok holder of one nullable Boolean, built with either the empty or the one-argument
 * constructor.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.avancada.performance.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ConfiguracaoBuscaCidadaoPorPropriedadesDto {

	private Boolean habilitado;
}
