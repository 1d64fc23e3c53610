/*
 * Message about a generated batch, with a refetch flag and an error flag, all set through one
 * constructor.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.model;

import br.ufsc.bridge.metafy.Metafy;
import lombok.AllArgsConstructor;
import lombok.Data;

@Metafy
@Data
@AllArgsConstructor
public class LoteGeradoMessage {
    private String message;
    private Boolean refetch;
    /**
     * Primitive, so it is never null and defaults to false, unlike the boxed refetch.
     */
    private boolean error;
}
