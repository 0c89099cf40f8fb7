// Stand-in for the terms-and-conditions server (TermsAndConditions.termsUrl), on this machine only.
// Plain HTTP under /terms/, as TermsService asks: GET terms/{lang}/{appName}/{pkgName},
// privacy/{lang}/{appName}/{pkgName}, and terms/version/... and privacy/version/... for their
// versions. Each answer is plain text from terms/{lang}/{appName}/{pkgName}/ beside this file
// (terms.html, privacy.html, terms.version, privacy.version); an unknown one is 404.
// Settings: TERMS_PORT (38081).
const http = require('http');
const fs = require('fs');
const path = require('path');

const port = Number(process.env.TERMS_PORT || 38081);
const root = path.join(__dirname, 'terms');
const route = /^\/terms\/(terms|privacy)\/(version\/)?([^/]+)\/([^/]+)\/([^/]+)$/;

http.createServer((req, res) => {
  const match = req.method === 'GET' && route.exec(req.url.split('?')[0]);
  let body = null;
  if (match) {
    const [, kind, version, lang, app, pkg] = match;
    const parts = [lang, app, pkg].map(decodeURIComponent);
    if (!parts.some((part) => part.startsWith('.') || part.includes('/'))) {
      const file = path.join(root, ...parts, kind + (version ? '.version' : '.html'));
      try { body = fs.readFileSync(file, 'utf8').trim(); } catch (e) { body = null; }
    }
  }
  res.writeHead(body === null ? 404 : 200, { 'Content-Type': 'text/plain; charset=utf-8' });
  res.end(body === null ? 'Not found' : body);
}).listen(port, '127.0.0.1', () => console.log(`terms server on 127.0.0.1:${port}`));
