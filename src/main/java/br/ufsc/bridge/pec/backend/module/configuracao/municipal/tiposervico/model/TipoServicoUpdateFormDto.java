/*
 * Has the same fields as TipoServicoInputDto, with the list holding establishment types. Lombok
 * supplies accessors, equals, and empty and all-arguments constructors taking id, nome and
 * tiposEstabelecimento.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.model;

import java.util.List;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Form for editing a tipo de serviço of the municipality. MTipoServicoUpdateFormDto mirrors these
 * fields by name.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Metafy
public class TipoServicoUpdateFormDto {
    private Long id;
    private String nome;
    private List<TipoEstabelecimentoEnum> tiposEstabelecimento;
}
