/*
 * Metadata for TransmissaoRecebimentoLoteCountQuery.DtoIntermediario: a shared static instance
 * plus one typed Long MetaField per DTO property. The count query uses these fields as targets
 * when it maps selected columns onto the DTO.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.command;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MTransmissaoRecebimentoLoteCountQuery_DtoIntermediario extends MetaBean<TransmissaoRecebimentoLoteCountQuery.DtoIntermediario> {
   public static final MTransmissaoRecebimentoLoteCountQuery_DtoIntermediario meta = new MTransmissaoRecebimentoLoteCountQuery_DtoIntermediario();
   /**
    * Each name string matches a DtoIntermediario property; the count query binds numeroLote, qtd
    * and status through these fields.
    */
   public final MetaField<Long> numeroLote = createField(Long.class, "numeroLote");
   public final MetaField<Long> qtd = createField(Long.class, "qtd");
   public final MetaField<Long> status = createField(Long.class, "status");

   public MTransmissaoRecebimentoLoteCountQuery_DtoIntermediario() {
      super(TransmissaoRecebimentoLoteCountQuery.DtoIntermediario.class);
   }

   /**
    * The parent and alias variants let this metadata be nested under another MetaBean.
    */
   public MTransmissaoRecebimentoLoteCountQuery_DtoIntermediario(MetaBean<?> parent) {
      super(parent, TransmissaoRecebimentoLoteCountQuery.DtoIntermediario.class);
   }

   public MTransmissaoRecebimentoLoteCountQuery_DtoIntermediario(MetaBean<?> parent, String alias) {
      super(parent, TransmissaoRecebimentoLoteCountQuery.DtoIntermediario.class, alias);
   }
}
