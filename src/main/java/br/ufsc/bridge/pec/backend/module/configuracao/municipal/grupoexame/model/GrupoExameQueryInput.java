/*
 * Filter input for paging GrupoExame records: an optional text query, a birth date, a Sexo and
 * paging parameters.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.model;

import br.ufsc.bridge.pec.backend.module.graphql.model.OptionalPageParams;
import br.ufsc.bridge.pec.model.enums.Sexo;

import java.time.LocalDate;

import javax.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class GrupoExameQueryInput {

    @Nullable
    private String query;

    private LocalDate dataNascimento;

    private Sexo sexo;

    /**
     * Starts as an empty OptionalPageParams, so instances from the no-args constructor never begin
     * with null paging.
     */
    private OptionalPageParams pageParams = new OptionalPageParams();
    
}
