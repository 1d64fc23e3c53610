/*
 * Input for TipoLogradouroComboQuery, with a text filter and paging that defaults to
 * PageParams.DEFAULT; MTipoLogradouroInput mirrors its fields.
 */
package br.ufsc.bridge.pec.backend.module.endereco.model;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.data.model.PageParams;

import org.springframework.data.domain.Pageable;

import lombok.Data;

@Data
@Metafy
public class TipoLogradouroInput {
    private String query;
    private Pageable pageParams = PageParams.DEFAULT;

}
