/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString over all thirteen
 * String fields, and @NoArgsConstructor gives an empty instance whose fields start null;
 * MHistoricoMedicaoDto names the same properties.
 */
package br.gov.bradebex.esus.user.prontuario.evolucaosoap.historico;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Measurements of one attendance, already formatted as text.
 */
@Data
@NoArgsConstructor
public class HistoricoMedicaoDto {

	private String altura;
	private String peso;
	private String imc;
	private String perimetroCefalico;
	private String perimetroDaPanturrilha;
	private String circunferenciaAbdominal;
	private String pressaoArterial;
	private String frequenciaRespiratoria;
	private String frequenciaCardiaca;
	private String temperatura;
	private String saturacaoO2;
	private String glicemiaCapilar;
	private String tipoGlicemiaDescricao;
}
