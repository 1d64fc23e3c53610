/*
 * Carries a GrupoExame's id, nome, list of ProcedimentoDto, a count and two age limits; Lombok
 * @Data generates getters, setters, equals, hashCode and toString.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.model;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto;

import java.util.List;

import lombok.Data;

@Data
@Metafy
public class GrupoExameDto {

    private Long id;

    private String nome;

    private List<ProcedimentoDto> procedimentos;

    private Integer quantidadeProcedimentos;

    private Integer idadeMinima;

    private Integer idadeMaxima;

}
