/*
 * Parses replies to the alias upload request for PushAliasUploader; parseData ignores the body and
 * always returns null.
 */
package com.bravilia.xinwowalletsalesman.push;

import com.bravilia.xinwowalletsalesman.http.ResponseParser;

final class AliasCallback extends ResponseParser {
	final PushAliasUploader owner;

	AliasCallback(final PushAliasUploader uploader) {
		owner = uploader;
	}

	@Override
	protected final Object parseData(final String content) {
		return null;
	}

}
